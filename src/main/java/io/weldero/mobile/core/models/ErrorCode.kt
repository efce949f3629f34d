package io.weldero.mobile.core.models

/** The errors the SDK reports to its listeners. */
enum class ErrorCode {
    NO_AD, NO_INIT, INIT_ERROR, LOADED_ERROR, SHOW_ERROR, REJECT_BY_FREQUENCY, NO_VIEW_TO_ATTACH, NOT_SUPPORT_AD_FORMAT, CHANGE_FREQUENCY;

    /** The configIds that failed, skipped by the retry that follows this error. */
    var rejectList: MutableList<String> = mutableListOf()
}
