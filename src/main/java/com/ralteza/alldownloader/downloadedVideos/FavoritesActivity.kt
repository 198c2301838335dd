package com.ralteza.alldownloader.downloadedVideos

import io.paperdb.Paper

/**
 * The favourite videos, kept with Paper under "favorites" in the order they were added.
 */
class FavoritesActivity : VideoListActivity() {
    override val route = "favorite1"
    override val from = "favorite"

    override fun videos(): List<String> = read()

    companion object {
        fun read(): ArrayList<String> = Paper.book().read("favorites", ArrayList<String>())!!

        /** Adds the video, or removes it when it is there already; true when it is now a favourite. */
        fun toggle(video: String): Boolean {
            val favorites = read()
            val added = !favorites.remove(video)
            if (added) favorites.add(video)
            Paper.book().write("favorites", favorites)
            return added
        }
    }
}
