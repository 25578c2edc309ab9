package e.books.reading.apps.tiktokapi;

import com.bytedance.sdk.account.platform.tiktok.BaseTiktokEntryActivity;

/**
 * The app's entry for TikTok's authorization answer (the caller's local entry of the request).
 */
public class TikTokEntryActivity extends BaseTiktokEntryActivity {
}
