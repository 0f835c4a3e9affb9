package br.com.lanravik.powerstock.converter;

import android.content.Context;

import java.io.File;

public class GlobalConverter {

    /**
     * Remove um arquivo do diretorio de arquivos da aplicacao atraves de um metodo sem
     * maiores dificuldades de verificacao.
     *
     * @return true se o arquivo foi removido ou nao existia
     */
    public static Boolean excluirArquivo(Context contexto, String nomeArquivo) throws Exception {
        // Returns true when the file is missing, so false only means a delete attempt failed.
        // nomeArquivo is resolved relative to getFilesDir.
        Boolean retorno = false;
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + nomeArquivo);
        if (xmlFile.exists()) {
            retorno = xmlFile.delete();
        } else {
            retorno = true;
        }
        return retorno;
    }
}
