package com.fenrivel.baselib.base

import androidx.fragment.app.Fragment

/** The base of the app's fragments. */
abstract class AbsFragment : Fragment()
