package br.com.lanravik.powerstock;

public final class R {

    public static final class attr {
        public static final int button_icon = 2130771968;
        public static final int button_text = 2130771969;
    }

    public static final class color {
        public static final int cor_area_digitavel_grupo = 2131034134;
        public static final int cor_backgroud_lista = 2131034127;
        public static final int cor_background_lista_promocao = 2131034128;
        public static final int cor_botao_agrupamento = 2131034133;
        public static final int cor_botao_confirmar_pedido = 2131034131;
        public static final int cor_botao_exibir_conta = 2131034132;
        public static final int cor_botao_exibir_grupos = 2131034135;
        public static final int cor_config_conexao_fail = 2131034137;
        public static final int cor_config_conexao_ok = 2131034136;
        public static final int cor_fonte_botao_desabilitado = 2131034129;
        public static final int cor_fonte_lista_complemento_fechamento = 2131034126;
        public static final int cor_fonte_lista_fechamento = 2131034125;
        public static final int cor_fonte_titulo_fundo_branco = 2131034124;
        public static final int cor_lista_complementos = 2131034138;
        public static final int cor_lista_item_promocao = 2131034139;
        public static final int cor_titulo_fundo_branco = 2131034123;
        public static final int cor_titulo_fundo_verde = 2131034130;
        public static final int fonte_botao = 2131034112;
        public static final int fonte_botao_acompanhamento = 2131034117;
        public static final int fonte_botao_azul = 2131034118;
        public static final int fonte_botao_branca = 2131034113;
        public static final int fonte_botao_confirmar = 2131034115;
        public static final int fonte_botao_fechar = 2131034116;
        public static final int fonte_botao_fechar_desabilitado = 2131034122;
        public static final int fonte_botao_peso = 2131034114;
        public static final int fonte_lista_grupo = 2131034119;
        public static final int fundo_tela = 2131034121;
        public static final int lista_itens_selecionados = 2131034120;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int fonte_area_digitavel_grupos = 2131099694;
        public static final int fonte_botao_confirmar_config = 2131099666;
        public static final int fonte_botao_confirmar_pedido = 2131099693;
        public static final int fonte_botao_fechamento_conta = 2131099674;
        public static final int fonte_botao_pequeno = 2131099658;
        public static final int fonte_botao_principal = 2131099654;
        public static final int fonte_botao_teclado = 2131099656;
        public static final int fonte_botao_testar = 2131099663;
        public static final int fonte_caixa_texto = 2131099657;
        public static final int fonte_complementos = 2131099686;
        public static final int fonte_confirmar_exibir = 2131099689;
        public static final int fonte_fracao = 2131099692;
        public static final int fonte_grupos = 2131099688;
        public static final int fonte_informar_mesa = 2131099660;
        public static final int fonte_item_selecionado = 2131099659;
        public static final int fonte_label_fechamento_conta = 2131099676;
        public static final int fonte_label_menor_fechamento_conta = 2131099677;
        public static final int fonte_lista_acompanhamento_confirmar = 2131099717;
        public static final int fonte_lista_acompanhamento_descr = 2131099716;
        public static final int fonte_lista_acompanhamento_etapa_itens = 2131099715;
        public static final int fonte_lista_acompanhamento_mesa = 2131099712;
        public static final int fonte_lista_acompanhamento_produto = 2131099714;
        public static final int fonte_lista_acompanhamento_subtitulo = 2131099713;
        public static final int fonte_lista_complemento_lista = 2131099703;
        public static final int fonte_lista_complemento_mesa = 2131099698;
        public static final int fonte_lista_complemento_obs = 2131099701;
        public static final int fonte_lista_complemento_pesquisa = 2131099702;
        public static final int fonte_lista_complemento_produto = 2131099700;
        public static final int fonte_lista_complemento_subtitulo = 2131099699;
        public static final int fonte_lista_confirmar_descr = 2131099697;
        public static final int fonte_lista_confirmar_produto = 2131099696;
        public static final int fonte_lista_consumo_confirmar = 2131099710;
        public static final int fonte_lista_consumo_lista = 2131099709;
        public static final int fonte_lista_consumo_mesa = 2131099704;
        public static final int fonte_lista_consumo_obs = 2131099707;
        public static final int fonte_lista_consumo_pesquisa = 2131099708;
        public static final int fonte_lista_consumo_produto = 2131099706;
        public static final int fonte_lista_consumo_subtitulo = 2131099705;
        public static final int fonte_lista_grupos = 2131099695;
        public static final int fonte_lista_itens = 2131099652;
        public static final int fonte_lista_itens_complemento = 2131099653;
        public static final int fonte_lista_itens_conta = 2131099679;
        public static final int fonte_mesa = 2131099687;
        public static final int fonte_pesquisa = 2131099691;
        public static final int fonte_qtde = 2131099684;
        public static final int fonte_qtde_botao_menos = 2131099685;
        public static final int fonte_tag_subconta = 2131099722;
        public static final int fonte_texto_endereco = 2131099662;
        public static final int fonte_texto_endereco_fixo = 2131099671;
        public static final int fonte_texto_grande = 2131099720;
        public static final int fonte_texto_pequeno = 2131099721;
        public static final int fonte_texto_versao = 2131099655;
        public static final int fonte_tipo_pesquisa = 2131099690;
        public static final int fonte_titulo_fechamento_conta = 2131099675;
        public static final int fonte_titulo_mesa = 2131099682;
        public static final int fonte_titulo_mesa_item = 2131099683;
        public static final int fonte_valor_fechamento_conta = 2131099678;
        public static final int margem_botoes_teclado = 2131099672;
        public static final int margem_inferior = 2131099651;
        public static final int margem_superior = 2131099650;
        public static final int margin_logo = 2131099726;
        public static final int margin_right_icone_testar = 2131099670;
        public static final int margin_top_icone_testar = 2131099669;
        public static final int padding_botao_testar = 2131099665;
        public static final int padding_left_right_lista_acompanhamento = 2131099718;
        public static final int padding_left_valores = 2131099680;
        public static final int padding_remover = 2131099711;
        public static final int padding_right = 2131099725;
        public static final int padding_right_valores = 2131099681;
        public static final int padding_tela_config = 2131099668;
        public static final int padding_texto = 2131099673;
        public static final int padding_texto_endereco = 2131099664;
        public static final int padding_titulo_config = 2131099667;
        public static final int padding_top_bottom_lista_acompanhamento = 2131099719;
        public static final int padding_top_bottom_logo = 2131099661;
        public static final int padding_val = 2131099723;
        public static final int padding_val2 = 2131099724;
    }

    public static final class drawable {
        public static final int cancelar = 2130837504;
        public static final int certo = 2130837505;
        public static final int circulo_cheio = 2130837506;
        public static final int circulo_vazio = 2130837507;
        public static final int configuracoes = 2130837508;
        public static final int confirmar = 2130837509;
        public static final int confirmar_48 = 2130837510;
        public static final int confirmar_pequeno = 2130837511;
        public static final int edittext_border_color = 2130837512;
        public static final int efeito_botao = 2130837513;
        public static final int efeito_botao_agrupamento = 2130837514;
        public static final int efeito_botao_azul = 2130837515;
        public static final int efeito_botao_comanda = 2130837516;
        public static final int efeito_botao_confirmar = 2130837517;
        public static final int efeito_botao_confirmar_mesacomanda = 2130837518;
        public static final int efeito_botao_confirmar_pedido = 2130837519;
        public static final int efeito_botao_encerrar_conta = 2130837520;
        public static final int efeito_botao_exibir_conta = 2130837521;
        public static final int efeito_botao_exibir_grupos = 2130837522;
        public static final int efeito_botao_fechar_conta = 2130837523;
        public static final int efeito_botao_mais = 2130837524;
        public static final int efeito_botao_mais_menos_fechamento = 2130837525;
        public static final int efeito_botao_menos = 2130837526;
        public static final int efeito_botao_menu = 2130837527;
        public static final int efeito_botao_senha = 2130837528;
        public static final int efeito_botao_teclado = 2130837529;
        public static final int efeito_botao_teclado_mesacomanda = 2130837530;
        public static final int efeito_botao_teclado_peso = 2130837531;
        public static final int efeito_botao_teclado_pessoas = 2130837532;
        public static final int efeito_botao_tipo_teclado = 2130837533;
        public static final int efeito_botao_verde = 2130837534;
        public static final int efeito_botao_vermelho = 2130837535;
        public static final int efeito_lista_complemento = 2130837536;
        public static final int efeito_subtitulo_acompanhamento = 2130837537;
        public static final int efeito_tag_textview = 2130837538;
        public static final int efeito_textview_titulo = 2130837539;
        public static final int efeito_titulo_acompanhamento = 2130837540;
        public static final int efeito_titulo_mesa = 2130837541;
        public static final int efeito_titulo_mesa_acrescimos = 2130837542;
        public static final int efeito_titulo_mesa_total = 2130837543;
        public static final int efeito_visor = 2130837544;
        public static final int efeito_visor_comanda = 2130837545;
        public static final int efeito_visor_peso = 2130837546;
        public static final int encerrar_conta = 2130837547;
        public static final int errado = 2130837548;
        public static final int excluir = 2130837549;
        public static final int excluir_item = 2130837550;
        public static final int exibir = 2130837551;
        public static final int fechar = 2130837552;
        public static final int fracao = 2130837553;
        public static final int grupos = 2130837554;
        public static final int ic_launcher = 2130837555;
        public static final int lancamento = 2130837556;
        public static final int logo = 2130837557;
        public static final int logo_pequeno = 2130837558;
        public static final int logo_splash = 2130837559;
        public static final int ok = 2130837560;
        public static final int promocao = 2130837561;
        public static final int reabrir_conta = 2130837562;
        public static final int seta_direita = 2130837563;
        public static final int seta_esquerda = 2130837564;
        public static final int sincronizar = 2130837565;
        public static final int test_efeito_botao = 2130837566;
        public static final int transferir_item = 2130837567;
        public static final int verificar_servico = 2130837568;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int menu_excluir = 2131165187;
        public static final int menu_reabrir = 2131165185;
        public static final int menu_transferir = 2131165186;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }

    public static final class xml {
        public static final int test_efeito_text = 2130968576;
        public static final int text_border = 2130968577;
    }

    public static final class id {
        public static final int btn_layout = 2131361792;
        public static final int btn_icon = 2131361793;
        public static final int btn_text = 2131361794;
        public static final int imageView1 = 2131361795;
        public static final int lblUltimaAtualizacao = 2131361796;
        public static final int lblVersao = 2131361797;
        public static final int btnLancamento = 2131361798;
        public static final int btnConfiguracoes = 2131361799;
        public static final int btnSincronizar = 2131361800;
        public static final int btnVerificarServico = 2131361801;
        public static final int btnSair = 2131361802;
        public static final int fundoTelaSplash = 2131361803;
        public static final int progressBar1 = 2131361804;
    }

    public static final class styleable {
        public static final int IButtonStyle_button_icon = 0;
        public static final int IButtonStyle_button_text = 1;
        public static final int[] IButtonStyle = {R.attr.button_icon, R.attr.button_text};
    }

    public static final class layout {
        public static final int config = 2130903040;
        public static final int ibutton = 2130903041;
        public static final int layout_spinner = 2130903042;
        public static final int lista_acompanhamento = 2130903043;
        public static final int lista_acompanhamento_item = 2130903044;
        public static final int lista_complemento = 2130903045;
        public static final int lista_complemento_item = 2130903046;
        public static final int lista_confirma_pedido = 2130903047;
        public static final int lista_confirma_pedido_item = 2130903048;
        public static final int lista_detalhe_produto = 2130903049;
        public static final int lista_detalhe_produto_item = 2130903050;
        public static final int lista_fechamento_conta = 2130903051;
        public static final int lista_fechamento_conta_item = 2130903052;
        public static final int lista_grupo = 2130903053;
        public static final int lista_grupo_item = 2130903054;
        public static final int lista_produto = 2130903055;
        public static final int lista_produto_item = 2130903056;
        public static final int main = 2130903057;
        public static final int peso_produto = 2130903058;
        public static final int quantidade_pessoas = 2130903059;
        public static final int selecao_mesa = 2130903060;
        public static final int selecao_mesa_comanda = 2130903061;
        public static final int senha_usuario = 2130903062;
        public static final int spinner_tamanho = 2130903063;
        public static final int splash = 2130903064;
        public static final int teste = 2130903065;
    }

    public static final class fechamento {
        public static final int lblNumeroMesa = 2131755008;
        public static final int txtTituloTela = 2131755009;
        public static final int txtValorTotalAcrescimos = 2131755010;
        public static final int txtValorTotal = 2131755011;
        public static final int btnMenos = 2131755012;
        public static final int lblQtde = 2131755013;
        public static final int btnMais = 2131755014;
        public static final int btnConfirmar = 2131755015;
        public static final int btnTransferir = 2131755016;
        public static final int btnExcluir = 2131755017;
        public static final int chkItem = 2131755018;
        public static final int lblDescricao = 2131755019;
        public static final int lblValor = 2131755020;
        public static final int lblTotalItem = 2131755021;
        public static final int lblComplemento = 2131755022;
        public static final int lblComplementoValor = 2131755023;
    }

    public static final class mesaComanda {
        public static final int txtTitulo = 2132148224;
        public static final int txtNumeroMesa = 2132148225;
        public static final int btnLimpar = 2132148226;
        public static final int painelTags = 2132148227;
        public static final int btn7 = 2132148228;
        public static final int btn8 = 2132148229;
        public static final int btn9 = 2132148230;
        public static final int btn4 = 2132148231;
        public static final int btn5 = 2132148232;
        public static final int btn6 = 2132148233;
        public static final int btn1 = 2132148234;
        public static final int btn2 = 2132148235;
        public static final int btn3 = 2132148236;
        public static final int btn0 = 2132148237;
        public static final int btnOk = 2132148238;
    }

    public static final class combo {
        public static final int lblTamanho = 2131427328;
    }

    public static final class produto {
        public static final int lblNumeroMesa = 2131886080;
        public static final int txtNumeroMesa = 2131886081;
        public static final int btnConfirmar = 2131886082;
        public static final int btnMeio = 2131886083;
        public static final int btnTerco = 2131886084;
        public static final int btnQuarto = 2131886085;
        public static final int chkProduto = 2131886086;
    }

    public static final class complemento {
        public static final int lblNumeroMesa = 2131558400;
        public static final int txtNumeroMesa = 2131558401;
        public static final int lblProduto = 2131558402;
        public static final int lblObs = 2131558403;
        public static final int txtObs = 2131558404;
        public static final int btnConfirmar = 2131558405;
        public static final int chkItem = 2131558406;
    }

    public static final class acompanhamento {
        public static final int lblNumeroMesa = 2131492864;
        public static final int txtNumeroMesa = 2131492865;
        public static final int lblProduto = 2131492866;
        public static final int lblGrupo = 2131492867;
        public static final int lblNumeroItens = 2131492868;
        public static final int btnConfirmar = 2131492869;
        public static final int chkProduto = 2131492870;
    }

    public static final class senha {
        public static final int imageSenha1 = 2132213760;
        public static final int imageSenha2 = 2132213761;
        public static final int imageSenha3 = 2132213762;
        public static final int imageSenha4 = 2132213763;
        public static final int btn7 = 2132213764;
        public static final int btn8 = 2132213765;
        public static final int btn9 = 2132213766;
        public static final int btn4 = 2132213767;
        public static final int btn5 = 2132213768;
        public static final int btn6 = 2132213769;
        public static final int btn1 = 2132213770;
        public static final int btn2 = 2132213771;
        public static final int btn3 = 2132213772;
        public static final int btn0 = 2132213773;
    }

    public static final class mesa {
        public static final int txtTitulo = 2132082688;
        public static final int txtNumeroMesa = 2132082689;
        public static final int btnLimpar = 2132082690;
        public static final int btn7 = 2132082691;
        public static final int btn8 = 2132082692;
        public static final int btn9 = 2132082693;
        public static final int btn4 = 2132082694;
        public static final int btn5 = 2132082695;
        public static final int btn6 = 2132082696;
        public static final int btn1 = 2132082697;
        public static final int btn2 = 2132082698;
        public static final int btn3 = 2132082699;
        public static final int btn0 = 2132082700;
        public static final int btnOk = 2132082701;
    }

    public static final class peso {
        public static final int txtTitulo = 2131951616;
        public static final int txtPeso = 2131951617;
        public static final int btn7 = 2131951618;
        public static final int btn8 = 2131951619;
        public static final int btn9 = 2131951620;
        public static final int btn4 = 2131951621;
        public static final int btn5 = 2131951622;
        public static final int btn6 = 2131951623;
        public static final int btn3 = 2131951624;
        public static final int btn2 = 2131951625;
        public static final int btn1 = 2131951626;
        public static final int btnLimpar = 2131951627;
        public static final int btn0 = 2131951628;
        public static final int btnOk = 2131951629;
    }

    public static final class detalhe {
        public static final int lblNumeroMesa = 2131689472;
        public static final int txtNumeroMesa = 2131689473;
        public static final int cboTamanho = 2131689474;
        public static final int btnConfirmar = 2131689475;
        public static final int btnMenos = 2131689476;
        public static final int lblQtde = 2131689477;
        public static final int btnMais = 2131689478;
        public static final int btnComplemento = 2131689479;
        public static final int txtDescricao = 2131689480;
        public static final int lblComplemento = 2131689481;
    }

    public static final class pessoas {
        public static final int txtQuantidadePessoas = 2132017153;
        public static final int txtTitulo = 2132017152;
        public static final int btnLimpar = 2132017154;
        public static final int btn7 = 2132017155;
        public static final int btn8 = 2132017156;
        public static final int btn9 = 2132017157;
        public static final int btn4 = 2132017158;
        public static final int btn5 = 2132017159;
        public static final int btn6 = 2132017160;
        public static final int btn1 = 2132017161;
        public static final int btn2 = 2132017162;
        public static final int btn3 = 2132017163;
        public static final int btn0 = 2132017164;
        public static final int btnOk = 2132017165;
    }

    public static final class grupo {
        public static final int lblNumeroMesa = 2131820544;
        public static final int txtNumeroMesa = 2131820545;
        public static final int btnConfirmar = 2131820546;
        public static final int btnFechar = 2131820547;
        public static final int btnFracionamento = 2131820548;
        public static final int btnPesquisa = 2131820549;
        public static final int txtPesquisa = 2131820550;
        public static final int btnListarGrupos = 2131820551;
        public static final int lblItensSelecionados = 2131820552;
        public static final int layoutPrincipal = 2131820553;
        public static final int imgPromocao = 2131820554;
        public static final int descricao = 2131820555;
        public static final int lblValor = 2131820556;
    }

    public static final class pedido {
        public static final int lblNumeroMesa = 2131623936;
        public static final int txtNumeroMesa = 2131623937;
        public static final int lblQtdePessoas = 2131623938;
        public static final int btnMenos = 2131623939;
        public static final int btnMais = 2131623940;
        public static final int painelQtdPessoas = 2131623941;
        public static final int btnConfirmar = 2131623942;
        public static final int lblDescricao = 2131623943;
        public static final int lblDescricaoTamanho = 2131623944;
        public static final int lblComplemento = 2131623945;
        public static final int btnRemover = 2131623946;
        public static final int lblQtde = 2131623947;
    }

    public static final class config {
        public static final int btnConfirmar = 2131296271;
        public static final int btnTestar = 2131296268;
        public static final int imgEnderecoFail = 2131296262;
        public static final int imgEnderecoOk = 2131296261;
        public static final int imgTestarCancel = 2131296267;
        public static final int imgtestarOk = 2131296266;
        public static final int lblEndereco = 2131296257;
        public static final int lblEnderecoMAC = 2131296270;
        public static final int lblInicioWebService = 2131296258;
        public static final int lblTituloMac = 2131296269;
        public static final int linearBordaTexto = 2131296259;
        public static final int linearBordaTextoPorta = 2131296263;
        public static final int ll = 2131296265;
        public static final int txtEndereco = 2131296260;
        public static final int txtPorta = 2131296264;
        public static final int viewConfig = 2131296256;
    }
}
