package app.chat

/** A chat option held in a MutableState and replaced on pick (ActionRunner2 kind 4); its callers read no members. */
interface ChatOption
