/*
 * Tests ZipHelper's path helpers, its OBB unpacking and its zip and unzip forms on real files.
 * zipOf builds archives in which a name ending in / is a folder entry. The tests cover archives
 * with and without folder entries, a round trip through zip and unzip, and both unzip argument
 * orders. They also cover an entry that climbs out of the target with ../, which both forms must
 * reject with ZipException without writing anything.
 */
package com.zennovik.game5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipHelperTest {
	private static final byte[] ASSET = "level one".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** An archive of the given entries: a name ending in / is a folder, any other a file holding ASSET. */
	private static File zipOf(File zip, String... names) throws IOException {
		// The OBB path's folder need not exist yet, so it is made before the archive is written.
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) {
					out.write(ASSET);
				}
			}
		}
		return zip;
	}

	private static byte[] read(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void unZipObbUnpacksTheGamesObbIntoItsDataFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The expected paths place the OBB under external storage in Android/obb/<package>/, named
		// main.12.<package>.obb.
		assertEquals(storage + "/Android/obb/com.zennovik.game5/", ZipHelper.getObbFilePathDirectory(context));
		assertEquals(storage + "/Android/obb/com.zennovik.game5/main.12.com.zennovik.game5.obb",
				ZipHelper.getObbFilePath(context));

		zipOf(new File(ZipHelper.getObbFilePath(context)), "assets/", "assets/level1.txt");
		ZipHelper.unZipObb(context);
		// The expected output lies under external storage at data/data/<package>, not in the app's
		// internal data folder.
		assertArrayEquals(ASSET, read(new File(storage + "/data/data/com.zennovik.game5/assets/level1.txt")));
	}

	@Test
	public void unZipObbWithoutObbUnpacksNothing() {
		ZipHelper.unZipObb(RuntimeEnvironment.getApplication());
		File data = new File(Environment.getExternalStorageDirectory(), "data/data/com.zennovik.game5");
		assertTrue(data.isDirectory());
		// Without an OBB, the data folder is still expected to exist but stay empty.
		assertEquals(0, data.list().length);
	}

	@Test
	public void zipThenUnzipGivesTheFilesBack() throws Exception {
		File a = temp.newFile("a.txt");
		File b = temp.newFile("b.bin");
		Files.write(a.toPath(), ASSET);
		Files.write(b.toPath(), new byte[] { 0, 1, 2, (byte) 255 });
		String zip = new File(temp.getRoot(), "out.zip").getPath();
		// Each listed file is expected to be stored under its bare name, as the unpacked paths
		// a.txt and b.bin show.
		ZipHelper.zip(new String[] { a.getPath(), b.getPath() }, zip);

		File target = new File(temp.getRoot(), "unpacked");
		ZipHelper.unzip(zip, target);
		assertArrayEquals(ASSET, read(new File(target, "a.txt")));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, read(new File(target, "b.bin")));
	}

	@Test
	public void bothUnzipFormsUnpackFolders() throws Exception {
		File zip = zipOf(new File(temp.getRoot(), "folders.zip"), "assets/", "assets/level1.txt");
		File byPath = new File(temp.getRoot(), "byPath");
		ZipHelper.unzip(zip.getPath(), byPath);
		assertArrayEquals(ASSET, read(new File(byPath, "assets/level1.txt")));

		String byFile = new File(temp.getRoot(), "byFile").getPath();
		// This form takes the archive as a File and the target as a String, the reverse of the
		// call above.
		ZipHelper.unzip(zip, byFile);
		assertArrayEquals(ASSET, read(new File(byFile, "assets/level1.txt")));
	}

	@Test
	public void unzipByPathMakesTheFoldersThatTheArchiveDoesNotList() throws Exception {
		// Only the file entry is listed, so unzip itself has to create its parent assets folder.
		File zip = zipOf(new File(temp.getRoot(), "nofolders.zip"), "assets/level1.txt");
		File target = new File(temp.getRoot(), "byPath");
		ZipHelper.unzip(zip.getPath(), target);
		assertArrayEquals(ASSET, read(new File(target, "assets/level1.txt")));
	}

	@Test
	public void neitherUnzipFormWritesOutsideItsFolder() throws Exception {
		// If the entry name were joined unchecked, ../outside.txt would resolve to temp's root,
		// beside the target folders.
		File zip = zipOf(new File(temp.getRoot(), "up.zip"), "../outside.txt");
		File outside = new File(temp.getRoot(), "outside.txt");
		assertThrows(ZipException.class, () -> ZipHelper.unzip(zip.getPath(), new File(temp.getRoot(), "byPath")));
		assertThrows(ZipException.class, () -> ZipHelper.unzip(zip, new File(temp.getRoot(), "byFile").getPath()));
		assertFalse(outside.exists());
	}
}
