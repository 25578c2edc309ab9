package usertag

import com.fenrivel.novel.rpc.model.I18nUserTag

/** One tag of the user's profile. */
class UserTag

/** The user's profile tags. */
class UserTagInfo(val tags: List<I18nUserTag>)
