// Stand-in for the maker's Fresco drawee config service that the app binds.
package com.facebook.drawee

interface IDraweeConfigOutService
