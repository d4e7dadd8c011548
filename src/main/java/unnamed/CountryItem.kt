package unnamed

/** The country the area-code dialog hands back: the same thing as the table row CountryCode. */
typealias CountryItem = CountryCode
