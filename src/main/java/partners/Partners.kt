/*
 * Declares fifteen partner types, thirteen primary and two secondary, each a subclass of
 * PartnerInformation with a fixed display name and page address and no members of its own.
 */
package partners

import com.zenrolio.foundation.android.userconsent.PartnerInformation

// Placeholders for the ad partners the consent screen lists (the first commit holds no partner data).
class PrimaryPartner1 : PartnerInformation("Primary partner 1", "https://example.com/partners/primary-1")
/**
 * Partners differ only in the two constructor arguments; adding one means adding another such
 * subclass.
 */
class PrimaryPartner2 : PartnerInformation("Primary partner 2", "https://example.com/partners/primary-2")
/**
 * The number in each class name matches the one in its label and address.
 */
class PrimaryPartner3 : PartnerInformation("Primary partner 3", "https://example.com/partners/primary-3")
class PrimaryPartner4 : PartnerInformation("Primary partner 4", "https://example.com/partners/primary-4")
class PrimaryPartner5 : PartnerInformation("Primary partner 5", "https://example.com/partners/primary-5")
class PrimaryPartner6 : PartnerInformation("Primary partner 6", "https://example.com/partners/primary-6")
class PrimaryPartner7 : PartnerInformation("Primary partner 7", "https://example.com/partners/primary-7")
class PrimaryPartner8 : PartnerInformation("Primary partner 8", "https://example.com/partners/primary-8")
class PrimaryPartner9 : PartnerInformation("Primary partner 9", "https://example.com/partners/primary-9")
class PrimaryPartner10 : PartnerInformation("Primary partner 10", "https://example.com/partners/primary-10")
class PrimaryPartner11 : PartnerInformation("Primary partner 11", "https://example.com/partners/primary-11")
class PrimaryPartner12 : PartnerInformation("Primary partner 12", "https://example.com/partners/primary-12")
class PrimaryPartner13 : PartnerInformation("Primary partner 13", "https://example.com/partners/primary-13")
/**
 * Secondary partners take the same form and differ from the primary ones only in name and address.
 */
class SecondaryPartner1 : PartnerInformation("Secondary partner 1", "https://example.com/partners/secondary-1")
class SecondaryPartner2 : PartnerInformation("Secondary partner 2", "https://example.com/partners/secondary-2")
