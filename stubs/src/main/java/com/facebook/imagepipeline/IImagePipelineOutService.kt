// Stand-in for the maker's Fresco image-pipeline service that the app implements and binds.
package com.facebook.imagepipeline

interface IImagePipelineOutService
