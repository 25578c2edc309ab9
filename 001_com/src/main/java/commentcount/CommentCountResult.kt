package commentcount

/** The comment count, under the name that the drama social feature uses. */
typealias CommentCountResult = commentresult.CommentCountResult
