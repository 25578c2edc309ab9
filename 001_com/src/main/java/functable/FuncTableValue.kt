package functable

/** One row of the VIP function table: the benefit's text. */
open class FuncTableValue(val text: String)

/** A benefit row shown to VIP users. */
class VipFuncValue(text: String) : FuncTableValue(text)

/** A benefit row shown to users without VIP. */
class NoVipFuncValue(text: String) : FuncTableValue(text)
