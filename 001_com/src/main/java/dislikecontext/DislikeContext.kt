package dislikecontext

/** The page context a feed card's dislike is made in; handed through to the dislike's holder. */
open class DislikeContext
