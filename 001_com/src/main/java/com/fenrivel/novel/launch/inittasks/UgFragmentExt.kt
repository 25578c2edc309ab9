package com.fenrivel.novel.launch.inittasks

import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.feature.coldboot.UgFragment

/** The UG fragment, read as a property by the tasks that wait for it. */
val IUg.ugFragment: UgFragment get() = getUgFragment()
