package com.fenrivel.novel.feature.ug.reactivation

/** A pending reactivation snackbar: where the user came back from, its text, and when (elapsedRealtime ms). */
class ReactivationSnackbarData(val source: String, val content: String, val timestamp: Long)
