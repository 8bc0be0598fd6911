package app.ludo;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.assets.ArchiveWriter;

public class ZipArchive {
  public File archiveFile;

  public ZipArchive(File file) {
    archiveFile = file;
  }

  public File getArchiveFile() {
    return archiveFile;
  }

  public boolean extractTo(File outputFolder) {

    boolean result = true;
    File tempOut = new File(outputFolder.getAbsolutePath() + ".tmp");
    tempOut.delete();

    Enumeration<? extends ZipEntry> entries;
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(archiveFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (zipFile == null) {
      return false;
    }

    if (tempOut.getParentFile() != null) {
      tempOut.getParentFile().mkdirs();
    }
    ArchiveWriter tempWriter = new ArchiveWriter(tempOut);

    entries = zipFile.entries();
    boolean hasError = false;
    int writeCount = 0;
    while (entries.hasMoreElements() && !hasError) {
      ZipEntry entry = null;
      try {
        entry = entries.nextElement();
      } catch (Exception e1) {
        break;
      }
      if (entry.isDirectory()) {
        continue;
      }
      try {
        tempWriter.addEntry(entry, zipFile.getInputStream(entry));
        writeCount++;
      } catch (IOException e) {
        e.printStackTrace();
        hasError = true;
      }
    }
    tempWriter.close();
    ArchiveWriter.closeQuietly(zipFile);
    if (hasError || writeCount == 0) {
      result = false;
    }
    if (result) {
      outputFolder.delete();
      result = tempOut.renameTo(outputFolder);
    }
    return result;
  }
}
