package commentdata

/** A page of comments. */
class CommentResult
