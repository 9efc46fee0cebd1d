/*
 * Converts each AAR path given on the command line to AndroidX with Jetifier's default
 * configuration. One processor is built and reused for every path, and its output goes to a
 * sibling ".jetified" file that then takes the original's place.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** Build step: rewrites each support-library AAR given in place to AndroidX (run by the pom's antrun). */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String path : args) {
            File aar = new File(path);
            File out = new File(path + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // The original is deleted before the rename; if either step fails, the build stops
            // instead of going on with the old or a missing AAR.
            if (!aar.delete() || !out.renameTo(aar)) {
                throw new IllegalStateException("could not replace " + aar);
            }
        }
    }
}
