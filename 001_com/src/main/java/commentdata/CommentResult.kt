package commentdata

/** A page of comments, with the count of all the book's comments. */
class CommentResult(val commentCount: Long = 0L)
