package unnamed

/** This string as a SpannedText segment, styled by [spanDoing]. */
fun String.style(spanDoing: SpannedText.() -> Unit): SpannedText = buildSpannedText(spanDoing)
