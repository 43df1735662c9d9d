package app.content

/** Where a pager stands: the page [current] shows (from 0) of [total] (PagerUtils.showPageCounter). */
class PageInfo(val current: Int, val total: Int)
