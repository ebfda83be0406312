package garlatec.me.adventisthlabu.models.response;

/**
 * Result of the full hla download; the list itself goes straight to the database.
 */
public final class DownloadResponse extends BaseResponse {
}
