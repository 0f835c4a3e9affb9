package br.com.lanravik.powerstock.converter;

import android.content.Context;

import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.util.Constante;

import java.io.File;
import java.io.FileOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ConfigConverter {

    /**
     * Transforma um objeto do tipo Config em XML e grava no arquivo config.xml,
     * responsavel por guardar os valores de configuracao
     */
    public void serializar(Config config, Context contexto) throws Exception {
        // MODE_PRIVATE replaces any earlier config.xml instead of appending, so the file always
        // holds only the last Config written.
        FileOutputStream xmlFile = contexto.openFileOutput(Constante.ARQUIVO_CONFIG, Context.MODE_PRIVATE);
        Serializer serializer = new Persister();
        try {
            serializer.write(config, xmlFile);
        } finally {
            xmlFile.close();
        }
    }

    /**
     * Transforma o XML do arquivo config.xml em objeto do tipo Config
     *
     * @return objeto Config, ou null se o arquivo nao existir
     */
    public Config desserializar(Context contexto) throws Exception {
        File xmlFile = new File(contexto.getFilesDir().getPath() + "/" + Constante.ARQUIVO_CONFIG);
        Config retorno = null;
        // With no saved file the result is null, so callers must handle a missing config;
        // malformed XML throws instead.
        if (xmlFile.exists()) {
            Serializer serializer = new Persister();
            retorno = serializer.read(Config.class, xmlFile);
        }
        return retorno;
    }
}
