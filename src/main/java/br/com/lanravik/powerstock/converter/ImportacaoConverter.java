package br.com.lanravik.powerstock.converter;

import android.content.Context;

import br.com.lanravik.powerstock.controller.TamanhoController;
import br.com.lanravik.powerstock.entity.Config;
import br.com.lanravik.powerstock.entity.Grupo;
import br.com.lanravik.powerstock.entity.Importacao;
import br.com.lanravik.powerstock.entity.ItemComplemento;
import br.com.lanravik.powerstock.entity.Observacao;
import br.com.lanravik.powerstock.entity.Produto;
import br.com.lanravik.powerstock.entity.Tamanho;
import br.com.lanravik.powerstock.util.GlobalApplication;
import br.com.lanravik.powerstock.util.MetodoGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ImportacaoConverter {

    public ImportacaoConverter() {
    }

    /**
     * Grava o objeto Importacao em XML no arquivo importacao.xml.
     */
    public void serializar(Importacao obj, Context contexto) throws Exception {
        FileOutputStream xmlFile = contexto.openFileOutput("importacao.xml", Context.MODE_PRIVATE);
        Serializer serializer = new Persister();
        try {
            serializer.write(obj, xmlFile);
        } finally {
            xmlFile.close();
        }
    }

    /**
     * Desserializa o conteudo XML recebido como string e retorna o objeto
     * montado a partir dela.
     */
    public static Importacao desserializar(String conteudo) throws Exception {
        Serializer serializer = new Persister();
        return serializer.read(Importacao.class, conteudo);
    }

    /**
     * Reads the importacao.xml written by serializar and returns null when it does not exist.
     */
    public static Importacao desserializar(Context contexto) throws Exception {
        String path = contexto.getFilesDir().getPath();
        File xmlFile = new File(path + "/" + "importacao.xml");
        Importacao retorno = null;
        if (xmlFile.exists()) {
            Serializer serializer = new Persister();
            retorno = serializer.read(Importacao.class, xmlFile);
        }
        return retorno;
    }

    /**
     * Este metodo carrega os dados importados e grava em memoria para que possam
     * ser usados na aplicacao.
     */
    public static void carregarDados(Context contexto) throws Exception {
        TamanhoController tControler = new TamanhoController();
        // Without a saved import nothing below runs, so the groups, complements, observations and
        // department in GlobalApplication keep whatever they held before.
        Importacao importacao = desserializar(contexto);
        if (importacao != null) {
            List<Grupo> listaGrupo = new ArrayList<>();
            // Copying into a new list lets the cleanup below drop groups without touching the list
            // held by importacao. getListaGrupo() must not return null, or addAll throws
            // NullPointerException.
            listaGrupo.addAll(importacao.getListaGrupo());
            // Limpeza defensiva. Se perceber um grupo sem lista de produtos, retira
            // ele da lista para nao gerar erro mais na frente.
            List<Grupo> gruposRemover = new ArrayList<>();
            for (Grupo g : listaGrupo) {
                if (g.getListaProduto() == null) {
                    gruposRemover.add(g);
                }
            }
            if ((gruposRemover != null) && (gruposRemover.size() > 0)) {
                listaGrupo.removeAll(gruposRemover);
            }

            for (Grupo g : listaGrupo) {
                if (g.getListaProduto() != null) {
                    for (Produto p : g.getListaProduto()) {
                        if (p.getListaTamanho() != null) {
                            for (Tamanho t : p.getListaTamanho()) {
                                // The defaults passed for null values are "" for both barcodes and
                                // "01" for the index, applied before the lists reach the app.
                                t.setCodigoBarras((String) MetodoGlobal.TratarNulo(t.getCodigoBarras(), ""));
                                t.setCodigoBarrasFornecedor((String) MetodoGlobal.TratarNulo(t.getCodigoBarrasFornecedor(),
                                        ""));
                                t.setIndice((String) MetodoGlobal.TratarNulo(t.getIndice(), "01"));
                            }
                        }
                    }
                }
            }
            // Keeps every observation, including those without a description, which are left out
            // only of the complement list.
            List<Observacao> obsDoCadastro = new ArrayList<>();
            if ((importacao != null) && (importacao.getListaObservacao() != null)) {
                obsDoCadastro.addAll(importacao.getListaObservacao());
            }

            GlobalApplication app = (GlobalApplication) contexto.getApplicationContext();
            // Efetuando leitura previa no config para pegar o departamento
            ConfigConverter converter = new ConfigConverter();
            // A missing config or department leaves the department already set in the app
            // unchanged.
            Config config = converter.desserializar(contexto);
            if ((config != null) && (config.getDepartamento() != null)) {
                app.setDepartamento(config.getDepartamento().getIdDepartamento());
            }
            // Preparando setup da lista de itens complemento com base na lista de
            // grupos
            List<ItemComplemento> listaComplemento = new ArrayList<>();
            for (Grupo g : listaGrupo) {
                if ((g.getListaProduto() != null) && (g.getListaProduto().size() > 0)) {
                    for (Produto p : g.getListaProduto()) {
                        // Products without a description get no group code and never become
                        // complements.
                        if (p.getDescricao() != null) {
                            p.setCodigoGrupo(g.getCodigo());
                            // Pega a informacao do produto como complemento e converte
                            // para item complemento
                            if (p.isComplemento()) {
                                ItemComplemento novo = new ItemComplemento();
                                novo.setId(p.getCodigo());
                                novo.setDescricao(p.getDescricao());
                                novo.setUnidade(p.getUnidade());
                                if ((p.getListaTamanho() != null) && (p.getListaTamanho().size() > 0)) {
                                    // Only the first size of the product is carried into the
                                    // complement.
                                    novo.setTamanho(tControler.montaObjeto(p.getListaTamanho().get(0)));
                                }
                                // The produto flag separates product complements from observation
                                // complements, because both take their id from their own codigo.
                                novo.setProduto(true);
                                listaComplemento.add(novo);
                            }
                        }
                    }
                }
            }
            if ((importacao.getListaObservacao() != null)
                    && (importacao.getListaObservacao().size() > 0)) {
                for (Observacao obs : importacao.getListaObservacao()) {
                    if (obs.getDescricao() != null) {
                        ItemComplemento novo = new ItemComplemento();
                        novo.setId(obs.getCodigo());
                        novo.setDescricao(obs.getDescricao());
                        novo.setProduto(false);
                        // Product complements always come before observations in the final list.
                        listaComplemento.add(novo);
                    }
                }
            }

            // Setando valores no Global Application, centralizador de dados.
            app.setListaComplemento(listaComplemento); // Produtos e observacoes
            // que funcionam como complementos
            // Define os dados logo abaixo mesmo que nao tenha nada registrado
            // (vazio)
            app.setListaGrupos(listaGrupo);
            app.setListaObservacoes(obsDoCadastro); // Lista com as Observacoes
            // que serao usadas no mobile
        }
    }
}
