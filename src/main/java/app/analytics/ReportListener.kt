package app.analytics

/**
 * Marks a report whose response is logged (ReportSender logs only when it has one).
 */
internal class ReportListener
