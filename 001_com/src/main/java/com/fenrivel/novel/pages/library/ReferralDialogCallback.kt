package com.fenrivel.novel.pages.library

/** The referral dialog's dismiss and cancel handlers, either of which may be absent. */
class ReferralDialogCallback(val onDismiss: (() -> Unit)?, val onCancel: (() -> Unit)?)
