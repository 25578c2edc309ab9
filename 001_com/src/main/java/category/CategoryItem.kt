package category

/** A type in the signatures of the account code's service interfaces; its own area fills it. */
class CategoryItem
