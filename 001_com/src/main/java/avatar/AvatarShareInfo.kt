package avatar

/** What the avatar-frame share dialog shows. */
data class AvatarShareInfo(val title: String?, val content: String?, val pictureUrl: String?, val avatarDressId: String?)
