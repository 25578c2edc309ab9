package commentresult

/** An item's comment count; fromServer is false for the count kept from the last answer. */
class CommentCountResult(val itemId: String, val count: Int, val fromServer: Boolean)
