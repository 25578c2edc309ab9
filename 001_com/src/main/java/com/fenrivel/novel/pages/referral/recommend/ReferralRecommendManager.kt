package com.fenrivel.novel.pages.referral.recommend

/** The books that the referral recommendation shows; none until a referral task hands some. */
object ReferralRecommendManager {
    private val showBooks = mutableListOf<String?>()

    fun getShowBookList(): List<String?> = showBooks.toList()
}
