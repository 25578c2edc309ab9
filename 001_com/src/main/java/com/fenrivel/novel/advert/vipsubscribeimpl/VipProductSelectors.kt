package com.fenrivel.novel.advert.vipsubscribeimpl

import com.bytedance.lynx.hybrid.performance.MatchView
import com.bytedance.lynx.hybrid.performance.PreloadViewFactory
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import common.NetworkListener
import io.reactivex.functions.Function
import vipproduct.VipProductUtils
import android.widget.FrameLayout

/** Picks a value out of the product query's result. */
fun interface ProductSelector<T> {
    fun select(result: ServerQueryProductResult): T
}

/** Maps a product query's result through a selector. */
class ResultMapper<T : Any>(private val selector: ProductSelector<T>) : Function<ServerQueryProductResult, T> {
    override fun apply(result: ServerQueryProductResult): T = selector.select(result)
}

/** The first product on offer; a result without products fails. */
object ProductInfoSelector : ProductSelector<ServerQueryProductResult.ProductInfo> {
    override fun select(result: ServerQueryProductResult): ServerQueryProductResult.ProductInfo =
        result.productList?.firstOrNull() ?: throw NoSuchElementException("no VIP product")
}

/** The price ratio (price / original price) of the first product, or of the first discounted one; 1 without one. */
class DiscountSelector(private val needDiscount: Boolean) : ProductSelector<Float> {
    override fun select(result: ServerQueryProductResult): Float {
        val products = result.productList.orEmpty()
        val product = (if (needDiscount) products.filter(VipProductUtils::isDiscounted) else products).firstOrNull()
        return if (product == null || product.originPrice <= 0) 1f else product.price.toFloat() / product.originPrice
    }
}

/** Restarts the billing client when the network comes back. */
object NetworkChangeAction : NetworkListener {
    override fun onNetworkConnect(isNetworkEnable: Boolean) {
        if (isNetworkEnable) impl<IByteBilling>()?.restartByteBilling()
    }
}

/** Makes the preloaded container of the VIP page. */
object VipPreloadViewFactory : PreloadViewFactory {
    override fun create(url: String): Any = FrameLayout(BaseApplication.getInstance())
}

/** A preloaded view serves the VIP page's template. */
class VipPreloadMatchView(private val facade: VipSubscribeFacadeImpl) : MatchView {
    override fun match(url: String): Boolean = url.contains(VipSubscribeFacadeImpl.KEYWORDS_VIP_PAGE)
}

/** A kept view is reused for the VIP page's template. */
class VipReUseMatchView(private val facade: VipSubscribeFacadeImpl) : MatchView {
    override fun match(url: String): Boolean = url.contains(VipSubscribeFacadeImpl.KEYWORDS_VIP_PAGE)
}
