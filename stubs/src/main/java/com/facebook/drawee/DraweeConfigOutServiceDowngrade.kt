// Stand-in for the maker's Fresco drawee config service in its downgraded (default) form.
package com.facebook.drawee

class DraweeConfigOutServiceDowngrade : IDraweeConfigOutService
