/*
 * Holds one usage kind with its cheapest and priciest priced models.
 */
package app.plans

class UsageEntry(val kind: UsageKind, val cheapest: PricedModel, val priciest: PricedModel)
