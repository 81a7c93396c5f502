package com.zenletor.data.model

/** Order of the home sections and which of them are hidden. */
data class HomeLayout(
    val sections: List<HomeSection> = HomeSection.entries,
    val hiddenSections: Set<HomeSection> = emptySet(),
) {
    val visibleSections: List<HomeSection> get() = sections.filter { it !in hiddenSections }

    companion object {
        val DEFAULT = HomeLayout()

        /** The stable name a section is stored under. */
        fun sectionKey(section: HomeSection): String = section.name

        /** Position of a section in the default layout. */
        fun sectionOrder(section: HomeSection): Int = section.ordinal
    }
}
