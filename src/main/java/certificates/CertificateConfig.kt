package certificates

import okhttp3.internal.tls.CertificateChainCleaner

/**
 * The certificate settings CertificateChainLoader reads: the cleaner that turns a server's
 * certificates into a trusted chain, or null to use the certificates as given.
 */
internal class CertificateConfig(
    val cleaner: CertificateChainCleaner? = null,
)
