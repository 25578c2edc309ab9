package appservice

import featurebase.IFeature
import servicelocator.ServiceLocator
import kotlin.reflect.KClass

/** Foo::class.getService() for the feature interfaces that ServiceLocator serves. */
fun <T : IFeature> KClass<T>.getService(): T = ServiceLocator.get(this)
