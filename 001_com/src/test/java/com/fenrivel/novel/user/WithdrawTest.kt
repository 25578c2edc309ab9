/*
 * Registers a user by email, stores a balance for that user's id on the local server, and checks
 * two passport calls. The withdraw info must show that balance, and the withdraw page URL must end
 * with the user's uid token.
 */
package com.fenrivel.novel.user

import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    @Test
    fun aSignedInUsersBalanceAndWithdrawPageComeFromTheServer() {
        AppServer.start()
        val passport = IPassportApi.get() as PassportApi
        passport.emailRegister("ann@mail.example", "pw", true).blockingGet()
        // Stored after sign-in because the balance is keyed by the new user's id.
        UserEndpoints.putBalance(IAcctManager.get().getUserId(), "12.50")
        assertEquals("12.50", passport.getAuthorWithdrawInfo().blockingFirst().balance)
        val token = passport.getUidToken().blockingFirst()
        // Only the end of the URL is checked, against the token fetched just before.
        assertTrue(passport.getRealWithdrawUrl().blockingFirst().url.endsWith("token=$token"))
    }
}
