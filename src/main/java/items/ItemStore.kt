package items

/** The store an opened item belongs to (SessionAction mode 2); its callers read no members. */
interface ItemStore
