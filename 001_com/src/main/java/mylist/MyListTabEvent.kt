package mylist

/** Posted on the message bus when the collection tab of My List is opened, with where it was opened from. */
data class MyListTabEvent(val source: String)
