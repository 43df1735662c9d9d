package app.content

/** One block of a Markdown answer as the renderer lays it out: a heading, a bullet, a code block or a table. */
interface MarkdownBlock
