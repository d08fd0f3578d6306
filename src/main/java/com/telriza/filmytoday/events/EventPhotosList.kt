package com.telriza.filmytoday.events

import android.os.Bundle
import com.telriza.filmytoday.MainListener
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.movies.MoviesPhotosList
import rx.Observable

/**
 * Photos of one event: the photo list screen fed from `v1/event/photos/`, keyed by the event's
 * titleid (title row, paging, long press selects photos, the contextual bar saves or shares them).
 */
class EventPhotosList : MoviesPhotosList() {

    companion object {
        // An event has no overview page, so no sub menu row is added whatever showSubmenu says.
        fun newInstance(item: PhotoItem, showSubmenu: Boolean = false, _listener: MainListener?): EventPhotosList {
            return EventPhotosList().apply {
                this.listener = _listener
                arguments = Bundle().apply {
                    putParcelable("item", item)
                }
            }
        }
    }

    override fun photosRequest(): Observable<ServerResponse> = createService.getEventPhotos(defaultObject)
}
