package app.mobile.shared.models.gallery

/** A photo of a reservation's detail gallery (OnFragmentClickListener.onLaunchDetailGallery). */
class GalleryImage
