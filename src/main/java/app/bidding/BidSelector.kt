/*
 * Turns a Prebid BidResponse into a winning bidder id and price, and marks matching PrebidConfig
 * partner units with bid statuses. applyWinningBid overwrites bidder and winPrice on every call,
 * but status marks from earlier calls stay until reset sets every unit back to Unknown and
 * restores the defaults.
 */
package app.bidding

import ads2.BidStatus
import ads2.PrebidConfig
import app.ads2.Logger
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse

// ─── 입찰 선택 ────────────────────────────────────────────────────────────

class BidSelector(val defaultId: String, val config: PrebidConfig?) {
    var bidder: String = defaultId
    var winPrice: Double = 0.0

    /** 입찰 응답으로 최종 bidder/winPrice 결정 */
    fun applyWinningBid(response: BidResponse?) {
        val hbBidder = response?.winningBid?.prebid?.targeting?.get("hb_bidder")

        // hb_bidder → partnerUnit.partnerUnitId 매핑, 실패 시 defaultId
        val mapped = config?.partnerUnits?.find { it.bidderCode == hbBidder }?.partnerUnitId
        bidder = mapped ?: defaultId

        // winPrice: 입찰가 / 1000
        winPrice = (response?.winningBid?.price ?: 0.0) / 1000

        Logger.logTqc("prebidConfig : $config")
        Logger.logTqc("prebidConfig : ${config?.partnerUnits?.size}")
        Logger.logTqc("bidSeat : $bidder")
        Logger.logTqc("winningBid : $hbBidder")
        Logger.logTqc("winBidPrice : $winPrice")

        // 응답 상태 마킹
        response?.seatbids?.forEach { seatbid ->
            config?.partnerUnits
                ?.find { it.bidderCode == seatbid.seat }
                ?.apply { status = BidStatus.Response }
        }
        // Runs after the Response marks, so the winning unit ends as Win; when bidder fell back to
        // defaultId, a unit whose partnerUnitId equals defaultId is marked instead.
        config?.partnerUnits
            ?.find { it.partnerUnitId == bidder }
            ?.apply { status = BidStatus.Win }
    }

    /** 전체 초기화 */
    fun reset() {
        config?.partnerUnits?.forEach { it.status = BidStatus.Unknown }
        bidder = defaultId
        winPrice = 0.0
    }
}
