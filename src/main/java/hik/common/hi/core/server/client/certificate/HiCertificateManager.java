package hik.common.hi.core.server.client.certificate;

import java.io.File;

/**
 * The server certificate that HTTPS connections trust; none is set here, so the system's trusted
 * certificates are used.
 */
public class HiCertificateManager {

    private static final HiCertificateManager INSTANCE = new HiCertificateManager();

    private File mCertificate;

    public static HiCertificateManager getInstance() {
        return INSTANCE;
    }

    public File getCertificate() {
        return mCertificate;
    }
}
