package certificates

import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class CertificateChainLoader(
    private val config: CertificateConfig,
    private val certificates: List<Certificate>,
    private val host: String,
) : () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> {
        // Use the chain returned by the configured cleaner, or the given certificates when there is none.
        val certificates =
            config.cleaner?.clean(certificates, host) ?: certificates

        // Every entry, whether from the cleaner or the given list, must be an X509Certificate or
        // this cast throws.
        return certificates.map { it as X509Certificate }
    }
}
