package useractive

/** The server's user-activity tags that the push-permission limits tell apart. */
enum class UserActiveTag(val value: Int) {
    NewUser30Days(1),
}
