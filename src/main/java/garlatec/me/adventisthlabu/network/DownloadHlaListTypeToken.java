/*
 * Gives Gson the generic List-of-Hla type for parsing the decompressed download.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.Hla;

import java.util.List;

public final class DownloadHlaListTypeToken extends TypeToken<List<? extends Hla>> {
    DownloadHlaListTypeToken() {
    }
}
