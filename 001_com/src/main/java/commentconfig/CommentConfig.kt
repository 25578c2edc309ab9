package commentconfig

/** The comment feature's configuration. */
class CommentConfig

/** The comment feature's settings. */
class CommentSettings
