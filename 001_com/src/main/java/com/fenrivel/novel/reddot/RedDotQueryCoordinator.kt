/*
 * Returns the generation that RedDotGenerationStore gives for an identity key, keeping no state
 * itself.
 */
package com.fenrivel.novel.reddot

import com.fenrivel.novel.reddot.api.IRedDotQueryCoordinator
import reddotquery.RedDotGenerationStore

class RedDotQueryCoordinator : IRedDotQueryCoordinator {
    override fun ensureIdentity(identityKey: String): Long {
        return RedDotGenerationStore.generationFor(identityKey)
    }
}
