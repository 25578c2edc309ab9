// Stand-in for Google Identity's One Tap client. No Google account is on this device unless a test's own call put
// one there (Identity.setDeviceAccount); without one the panel cannot open, and a panel result is the user's cancel.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        if (Identity.deviceAccount() == null) {
            return Task.forException(new ApiException(CommonStatusCodes.CANCELED, "no Google account on this device"));
        }
        Intent panel = new Intent("com.google.android.gms.auth.api.identity.SIGN_IN").setPackage(context.getPackageName());
        return Task.forResult(new BeginSignInResult(PendingIntent.getActivity(context, 0, panel, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String[] account = Identity.deviceAccount();
        if (account == null) throw new ApiException(CommonStatusCodes.CANCELED, "the user closed the panel");
        return new SignInCredential(account[0], account[1]);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
