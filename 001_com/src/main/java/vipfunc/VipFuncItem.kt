package vipfunc

/** One row of the VIP function table. */
interface VipFuncItem
