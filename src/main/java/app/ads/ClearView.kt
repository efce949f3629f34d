package app.ads

import io.weldero.mobile.core.base.AdRequest

/**
 * Xóa tất cả view con trong view của yêu cầu quảng cáo.
 * @param request Yêu cầu quảng cáo chứa view cần dọn dẹp
 */
fun clearView(request: AdRequest) {
    // Does nothing when the request has no view attached.
    request.view?.removeAllViews()
}
