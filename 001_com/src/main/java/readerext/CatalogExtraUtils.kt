package readerext

import com.belnevio.reader.lib.datalevel.model.Catalog
import com.fenrivel.novel.reader.data.CatalogExtra

/** The app's extra of a catalog entry, made and attached on first use. */
object CatalogExtraUtils {
    fun getCatalogExtra(catalog: Catalog): CatalogExtra =
        catalog.getSerializableExtra() as? CatalogExtra ?: CatalogExtra().also { catalog.setSerializableExtra(it) }
}
